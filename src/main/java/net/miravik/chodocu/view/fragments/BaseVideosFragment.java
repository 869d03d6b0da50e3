/*
 * Extends the fragment base with a paged list of videos. readArguments takes the query and service
 * id from the arguments, setupList wires a RecyclerView, its adapter and a scroll listener, and
 * search asks the shared SearchWorker for one page of results. A listener appends each page to the
 * adapter, clears the loading flag and hides the progress view; failures show a toast instead.
 * Scrolling down to the last item requests the next page while no request is pending. The class
 * repeats the base's view caching, fragment opening and forwarding helpers with its own view and
 * flag fields, but here ButterKnife binds on every onCreateView.
 */
package net.miravik.chodocu.view.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import butterknife.ButterKnife;

import net.miravik.chodocu.R;
import net.miravik.chodocu.common.Constants;
import net.miravik.chodocu.network.SearchWorker;
import net.miravik.chodocu.network.VideoHotService;
import net.miravik.chodocu.network.search.SearchResult;
import net.miravik.chodocu.network.search.SuggestionSearchRunnable;
import net.miravik.chodocu.network.stream_info.StreamPreviewInfo;
import net.miravik.chodocu.view.activities.BaseActivity;
import net.miravik.chodocu.view.activities.MainActivity;
import net.miravik.chodocu.view.adapters.VideoAdapter;
import net.miravik.chodocu.view.adapters.VideoBuilder;
import net.miravik.chodocu.view.fragments.videos.VideoDetailFragment;

/**
 * Class is base for other view Fragment
 * 
 */
public abstract class BaseVideosFragment extends BaseFragment {
	public enum IndicatorStyle{NON_UNDER_LINE, NORMAL, MAX_PADDING}
	
	/**
	 * Hides the base class field of the same name; this class's onCreateView and onDestroyView use
	 * this copy.
	 */
	private boolean viewInitialized = false;
	protected boolean dataLoaded = false;
	private Bundle mResultBundle;
	/**
	 * This class's own cached root, separate from the base's; findView here reads this one.
	 */
	private View view;
	
    public abstract void onMenuCollapse();
    /**
     * Called after each page of results is added.
     */
    public abstract void onMenuExpand();
	protected abstract int getLayoutId();
	/**
	 * Made visible when a new query starts and hidden by every listener callback, so it must be
	 * set before any search runs.
	 */
	protected View progressView;
    protected LinearLayoutManager layoutManager;
	/**
	 * Zero-based page of the current query; search(String) resets it and the scroll listener
	 * increments it.
	 */
	protected int pageIndex;
    /**
     * Stays -1 unless the arguments or the default lookup set it; passed to both the worker and
     * suggestion searches.
     */
    protected int serviceId;
    /**
     * True from the start of a page request until a listener callback arrives; paging is blocked
     * meanwhile.
     */
    protected boolean isLoading;
    /**
     * Query that scroll paging repeats.
     */
    protected String keyword;
    
	protected RecyclerView recyclerView;
	protected VideoAdapter videoAdapter;
	private SearchWorker.SearchWorkerResultListener searchWorkerResultListener;
	/**
	 * Init views of fragment
	 * @return void
	 */
	protected void initViews(){
		
	}
	
	/**
	 * Resets paging state, then reads the arguments. With arguments but no service key, a default
	 * id is looked up by service name, and a failed lookup leaves -1. With no arguments at all,
	 * keyword stays empty and serviceId stays -1.
	 */
	protected void readArguments() {
        isLoading = false;
        pageIndex = 0;
        serviceId = -1;
        keyword = "";

        if (getArguments() != null) {
            if (getArguments().containsKey(Constants.KEY_SEARCH)) {
            	keyword = getArguments().getString(Constants.KEY_SEARCH);
            }
            if (getArguments().containsKey(Constants.STREAMING_SERVICE)) {
                serviceId = getArguments().getInt(Constants.STREAMING_SERVICE);
            } else {
                // set default value
                try {
                    serviceId = VideoHotService.getIdOfService("Youtube");
                } catch (Exception e) {
                }
            }
        }
    }
	/**
	 * Needs recyclerView already set. It must run before any search, because search registers the
	 * listener created here.
	 */
	protected void setupList() {
        layoutManager = new LinearLayoutManager(getMainActivity());
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new VideoAdapter(getMainActivity());
        recyclerView.setAdapter(videoAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
                    // Example: with 10 items, the first visible at position 6 and 4 visible, 6 + 4
                    // >= 10, so the next page is requested unless a request is still loading.
                    if ((visibleItemCount + firstVisibleItemPos) >= totalItemCount && !isLoading) {
                        pageIndex++;
                        search(keyword, pageIndex);
                    }
                }
            }
        });

        // SearchWorker is a single shared instance: this fragment's listener is set again before
        // each of its searches, so each fragment's searches report to that fragment.
        searchWorkerResultListener = new SearchWorker.SearchWorkerResultListener() {
			@Override
			public void onResult(SearchResult result) {
		    	// Items are appended, so earlier pages stay in the list.
		    	videoAdapter.addStreamItemList(result.resultList);
		    	onMenuExpand();
		        isLoading = false;
				progressView.setVisibility(View.GONE);
			}

			@Override
			public void onNothingFound(int errRes) {
				// errRes is a string resource id.
				showToast(getString(errRes));
		        isLoading = false;
				progressView.setVisibility(View.GONE);
			}

			@Override
			public void onError(String message) {
				showToast(message);
		        isLoading = false;
				progressView.setVisibility(View.GONE);
			}

			@Override
			public void onReCaptchaChallenge() {
				Toast.makeText(getActivity(), "ReCaptcha Challenge requested", Toast.LENGTH_LONG).show();
		        // Every callback ends the same way, clearing the loading flag and hiding progress,
		        // so that paging can resume.
		        isLoading = false;
				progressView.setVisibility(View.GONE);
			}
		};

        videoAdapter.setOnItemSelectedListener(new VideoBuilder.OnItemSelectedListener() {
            @Override
            public void selected(StreamPreviewInfo videoInfo) {
                // Opens the detail screen with the chosen item and the current query.
                Bundle args = new Bundle();
                args.putParcelable(Constants.BUNDLE_VIDEO_INFO, videoInfo);
                args.putString(Constants.KEY_SEARCH, keyword);
                getMainActivity().openOutsideTabFragment(VideoDetailFragment.class, args);

            }
        });
    }

	protected void initData(Bundle savedInstanceState){
	}
	
	public void onComeBackFragment(Bundle result){	
	}
	
	public void setResultBundle(Bundle result){
		mResultBundle = result;
	}
	
	public Bundle getResultBundle(){
		return mResultBundle;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			if (view == null) {
				view = inflater.inflate(getLayoutId(), null);
				viewInitialized = false;
			} else {
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
				viewInitialized = true;
			}
				// Unlike the base class, binding runs even when the cached view is reused, while
				// initViews and initData still run only after a fresh inflation.
				ButterKnife.bind(this, view);
			if (!viewInitialized){				
				initViews();
				initData(savedInstanceState);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	} 

	public Context getAppContext(){
		return (this.getBaseActivity()!=null && !this.getBaseActivity().isFinishing())?this.getBaseActivity().getAppContext():this.getActivity();
	}
	
	@Override
	public void onDestroyView() {
		viewInitialized = false;
		super.onDestroyView();
		
	}

	@Override
	public void onResume() {
		super.onResume();	
	}
	
	protected View findView(int id){
		return view!=null?view.findViewById(id):null;
	}
	
	public void openChildFragment(int fragmentViewId, Class<? extends Fragment> classType, Bundle params, boolean addToBackStack) {
		FragmentManager manager = getChildFragmentManager();
		this.openFragment(manager, fragmentViewId, classType, params, addToBackStack);
	}
	
	/**
	 * Same as the base: an existing back-stack entry named after the class is popped to instead of
	 * a new instance being created.
	 */
	public void openFragment(FragmentManager manager, int fragmentViewId, Class<? extends Fragment> classType, Bundle params, boolean addToBackStack) {

		String fragmentName = classType.getName();
		try {
			if (manager.popBackStackImmediate(
					fragmentName, 0)) {
				return;
			}
			try {
				Fragment fragment = null;
				try {
					fragment = classType.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
				if (fragment != null && params != null)
					fragment.setArguments(params);

				FragmentTransaction ft = manager.beginTransaction();
				ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
				ft.replace(fragmentViewId, fragment, fragmentName);
				if (addToBackStack) {
					ft.addToBackStack(fragmentName);
				}
				ft.commit();
			} catch (Fragment.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized MainActivity getMainActivity(){
		if(getActivity()!=null && MainActivity.class.isInstance(getActivity())){
			return (MainActivity)getActivity();
		}
		return null;
	}
	
	public synchronized void onBackPressed(){
		if(this.getMainActivity()!=null)
			this.getMainActivity().onBackPressed();
	}
	
	public synchronized void onFinish(){
		
	}
	
	public synchronized void showProgressDialog(boolean cancelable){
		if(this.getMainActivity()!=null){
			this.getMainActivity().showProgressDialog(cancelable);
		}	
	}
	
	public synchronized void showProgressDialog(Object object, boolean cancelable){
		if(this.getMainActivity()!=null){
			this.getMainActivity().showProgressDialog(object, cancelable);
		}
	}
	
	public synchronized void showPopupError(){
		if(this.getMainActivity()!=null){
			this.getMainActivity().showPopupError();
		}
	}
	
	public synchronized boolean closeProgressDialog(){
		if(this.getMainActivity()!=null){
			return this.getMainActivity().closeProgressDialog();
		}
		return false;
	}
	
	
	public synchronized boolean closeProgressDialogNotCheckRunning(){
		if(this.getMainActivity()!=null){
			return this.getMainActivity().closeProgressDialogNotCheckRunning();
		}
		return false;
	}

	
	/**
	 * Needed here because the base class's version is private.
	 */
	private BaseActivity getBaseActivity(){
		if(getActivity()!=null && BaseActivity.class.isInstance(getActivity())){
			return (BaseActivity)getActivity();
		}
		return null;
	}
	
	public boolean allowBackPressed(){
		return true;
	}
	
	public void showToast(int msgId) {
		try {
			if (this.getActivity() != null) {
				Toast.makeText(this.getActivity(), this.getString(msgId),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showToast(String msg) {
		if (msg != null && msg.length() > 0) {
			try {
				if (this.getActivity() != null) {
					Toast.makeText(this.getActivity(), msg, Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	
	public void resetData(){
		dataLoaded = false;
	}
	
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation =  super.onCreateAnimation(transit, enter, nextAnim);

        // Same hardware-layer handling as the base class, except that the view is captured up
        // front.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (animation == null && nextAnim != 0) {
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            }
            if (animation != null) {
                // Kept, since an exit animation ends after the fragment's view is destroyed and
                // getView() gives null by then.
                final View animatedView = getView();
                animatedView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void onAnimationEnd(Animation animation) {
                        animatedView.setLayerType(View.LAYER_TYPE_NONE, null);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
        return animation;
    }
    
    /**
     * Starts a new query: clears the list, resets paging to page 0, requests that page, then shows
     * the progress view.
     */
    public void search(String query) {
   	 videoAdapter.clearStreamItemList();
     pageIndex = 0;
     // Kept, so that scroll paging asks for the next page of this query.
     keyword = query;
     search(query, pageIndex);
     progressView.setVisibility(View.VISIBLE);
   }
    
   public void searchSuggestions(String query) {
        // Runs the suggestion lookup on a new thread with the current service id and hands the
        // activity to the runnable; this fragment's result listener is not involved.
        SuggestionSearchRunnable runnable = new SuggestionSearchRunnable(serviceId, query, getMainActivity());
        new Thread(runnable).start();
    }
   
   public void search(String query, int pageIndex) {
       // Set before the request so that the scroll listener cannot start a second one; the
       // pageIndex parameter hides the field of the same name.
       isLoading = true;
       SearchWorker.getInstance().setSearchWorkerResultListener(searchWorkerResultListener);
       SearchWorker.getInstance().search(serviceId, query, pageIndex, getActivity());
   }
}
