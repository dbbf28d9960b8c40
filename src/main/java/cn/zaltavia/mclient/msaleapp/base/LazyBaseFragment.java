package cn.zaltavia.mclient.msaleapp.base;

/**
 * A page of a ViewPager that loads its data when it becomes visible.
 */
public abstract class LazyBaseFragment extends BaseFragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    public abstract void lazyLoad();
}
