/*
 * Provides a shared base for the app's screen fragments. It inflates the subclass's layout once
 * and hands that same view back on later onCreateView calls, binding views and running initViews
 * then initData only after a fresh inflation. It opens other fragments by class through a
 * FragmentManager. Helper methods pass progress dialogs, error popups and back presses to the
 * hosting MainActivity when there is one and do nothing otherwise, and transitions render on a
 * hardware layer while they run.
 */
package net.miravik.chodocu.view.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import butterknife.ButterKnife;

import net.miravik.chodocu.R;
import net.miravik.chodocu.view.activities.BaseActivity;
import net.miravik.chodocu.view.activities.MainActivity;

/**
 * Class is base for other view Fragment
 * 
 */
public abstract class BaseFragment extends Fragment {
	public enum IndicatorStyle{NON_UNDER_LINE, NORMAL, MAX_PADDING}
	
	/**
	 * True when onCreateView reuses an already inflated view, so binding and the init hooks are
	 * skipped; onDestroyView sets it back to false.
	 */
	private boolean viewInitialized = false;
	/**
	 * Flag for subclasses; resetData clears it.
	 */
	protected boolean dataLoaded = false;
	/**
	 * Only stored here, through setResultBundle, and read back through getResultBundle.
	 */
	private Bundle mResultBundle;
	/**
	 * Inflated root kept for the fragment's lifetime, so onCreateView returns the same view after
	 * a return from the back stack instead of inflating again.
	 */
	private View view;
	protected abstract int getLayoutId();
	
	/**
	 * Init views of fragment
	 * @return void
	 */
	protected void initViews(){
		
	}
	
	protected void initData(Bundle savedInstanceState){
	}
	
	/**
	 * Has no body in this class; subclasses override it to receive a result bundle.
	 */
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
				// Inflated without a parent; the container attaches it.
				view = inflater.inflate(getLayoutId(), null);
				viewInitialized = false;
			} else {
				// A reused view may still be attached to its previous container, and adding a view
				// that already has a parent throws, so it is detached first.
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
				viewInitialized = true;
			}
			if (!viewInitialized){
				// Runs only for a freshly inflated view, and in this order: binding, then
				// initViews, then initData.
				ButterKnife.bind(this, view);
					
				initViews();
				initData(savedInstanceState);
			}
		} catch (Exception e) {
			// Any failure is printed, and the view, which may be null, is still returned.
			e.printStackTrace();
		}
		return view;
	} 

	public Context getAppContext(){
		// Uses the BaseActivity's getAppContext while that activity is not finishing; otherwise it
		// falls back to getActivity(), which may be null.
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
	 * The class name serves as both the transaction tag and the back-stack name. If an entry with
	 * that name is already on the back stack, popping back to it (flag 0 keeps that entry) takes
	 * the place of opening a new instance. Otherwise a new instance is built through its
	 * no-argument constructor, given params, and shown in fragmentViewId with enter, exit and pop
	 * animations.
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
				// The transaction is recorded under the class name only when asked; that name is
				// what a later popBackStackImmediate call looks for.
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
		// Returns null when the fragment is detached or hosted by another activity type; the
		// forwarding methods below then do nothing.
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
	
	/**
	 * Returns the activity's result, or false when there is no MainActivity.
	 */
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

	
	private BaseActivity getBaseActivity(){
		if(getActivity()!=null && BaseActivity.class.isInstance(getActivity())){
			return (BaseActivity)getActivity();
		}
		return null;
	}
	
	/**
	 * Always true in this class; subclasses may override it.
	 */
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
		// A null or empty message shows nothing.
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

        // Layer types need API 11 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (animation == null && nextAnim != 0) {
                // When the superclass supplies no animation, the resource given for this
                // transition is loaded, so the custom animations set in openFragment also run on
                // the hardware layer.
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            }
            if (animation != null) {
                // Renders on a hardware layer during the animation; the listener turns the layer
                // off when it ends.
                getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void onAnimationEnd(Animation animation) {
                        getView().setLayerType(View.LAYER_TYPE_NONE, null);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
        return animation;
    }
}
