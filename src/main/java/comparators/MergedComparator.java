package comparators;

import com.talletor.common.model.StaticContentResponseModel;

import java.util.Comparator;

/**
 * Comparator the home screen sorts its lists with; the selector names what is compared.
 * Selector 14: banners (StaticContentResponseModel.Banners) by their order index, smallest first.
 */
public class MergedComparator implements Comparator<Object> {

    public final int selector;

    public MergedComparator(int selector) {
        this.selector = selector;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (selector) {
            case 14:
                return Integer.compare(((StaticContentResponseModel.Banners) first).getOrderIndex(),
                        ((StaticContentResponseModel.Banners) second).getOrderIndex());
            default:
                throw new IllegalStateException("No comparison for selector " + selector);
        }
    }
}
