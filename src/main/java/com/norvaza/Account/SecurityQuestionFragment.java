/*
 * Runs the security-question step of password recovery. It reads the question id, question text,
 * title and user id from the arguments, shows the title and question, and on submit posts the
 * typed answer as JSON through PostToUrl.normalPost. The reply arrives later in handler, keyed by
 * msg.what. A response that parses with Succeeded equal to 1 replaces the screen with
 * SecurityResultFragment carrying the server message; any other outcome shows a toast.
 */
package com.norvaza.Account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.Util.Utils;

import org.json.JSONObject;

public class SecurityQuestionFragment extends Fragment {
	EditText sqAnswer;
	TextView sqQuestion, sqTitle;
	Button sqSubmit;
	/**
	 * Filled from the arguments in onActivityCreated and read later by the submit listener; UserId
	 * is sent under the "EmailId" key.
	 */
	int QuestionId;
	String Question, Title, UserId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.security_question, container, false);
		return rootView;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Expects arguments holding "QuestionId" (int), "Question", "Title" and "UserId"; a
		// missing int reads as 0 and missing strings as null.
		Bundle b = getArguments();
		QuestionId = b.getInt("QuestionId");
        Question = b.getString("Question");
		Title = b.getString("Title");
		UserId = b.getString("UserId");
		
		sqTitle = (TextView)getView().findViewById(R.id.sqTitle);
		sqQuestion = (TextView)getView().findViewById(R.id.sqQuestion);
		sqAnswer = (EditText)getView().findViewById(R.id.sqAnswer);
		sqSubmit = (Button)getView().findViewById(R.id.sqSubmit);
        
        sqTitle.setText(Title);
        sqQuestion.setText(Question);
        
        sqSubmit.setOnClickListener(new View.OnClickListener() {			
			
			@Override
			public void onClick(View v) {
				// Wrapped on its own so that a failure while hiding the keyboard still lets the
				// answer be checked and sent.
				try{
					Utils.hideKeyboard(getActivity());
				} catch(Exception e) {
					e.printStackTrace();
				}
				// A blank answer shows an error alert and sends nothing; any exception while
				// building or posting the request is caught and ignored, so the tap then shows
				// nothing.
				try{if (Utils.validateNotBlank(sqAnswer.getText().toString())) {
						JSONObject params =  new JSONObject();
						params.put("EmailId", UserId);
						params.put("Answer", sqAnswer.getText().toString());
						params.put("QuestionId", QuestionId);
						
						// Nothing is returned here; the outcome is delivered to handler below as a
						// Message.
						PostToUrl.normalPost("https://api.loyalty.example/v9/member/ForgotPasswordVerifyAnswer", params, handler, getActivity());
						
				} else {
					Utils.showErrorAlert("Security answer cannot be blank", getActivity(),"Error");
				}
			}catch(Exception e){
				
			}
		}
		});
	}

	
	
	/**
	 * With no Looper argument, this Handler is bound to the thread creating the fragment. what 1
	 * and 3 both show the generic error toast, while what 2 carries the response body under the
	 * "text" key.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			
			
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 1 :
				Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				break;
				
			case 2:
				try
				{
					// The body must be a JSON object with an int "Succeeded" and a string
					// "Message"; a parse error or a missing key falls into the catch below and
					// shows a generic toast.
					JSONObject parent = new JSONObject(msg.getData().getString("text"));
					
					
					int  Succeeded =parent.getInt("Succeeded");
					String message=parent.getString("Message");
					
					// Only 1 counts as success; for example, 0 shows the server's Message as a
					// toast and keeps the user on this screen.
					if(Succeeded == 1){
						Bundle b=new Bundle();
						b.putString("Message", message);
						SecurityResultFragment resultFragment=new SecurityResultFragment();
						resultFragment.setArguments(b);
						
						FragmentManager 		 fragmentMgr 		= getFragmentManager();
						FragmentTransaction	fragmentTransaction = fragmentMgr.beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
						// Added to the back stack so that SecurityResultFragment's repeated pops
						// can unwind this step along with the earlier ones.
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.contentLayout,  resultFragment);  
									fragmentTransaction.commit();
					}else{
					  Utils.ToastMessage(getActivity(), message);
					}
					
				}
				
				
				catch (Throwable t)
				{
					Utils.ToastMessage(getActivity(), "Error Occurred");
				}
				
				break;
				
				
			case 3: 
				Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

}
