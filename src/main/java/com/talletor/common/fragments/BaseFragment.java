package com.talletor.common.fragments;

import androidx.fragment.app.Fragment;

/**
 * Base of the com.talletor fragments.
 */
public class BaseFragment extends Fragment {
}
