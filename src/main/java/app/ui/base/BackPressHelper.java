/*
 * Routes a back press down a fragment tree. A manager's visible listener fragments are asked
 * newest-first, and then its back stack is popped. BaseFragment re-enters through its child
 * manager, so nested fragments answer before their parents give up.
 */
package app.ui.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class BackPressHelper {
	
	/**
	 * The last fragment in the list is asked first. If none takes the press, a back stack above
	 * zero leads to popBackStack() and a handled result.
	 */
	public static boolean dispatchBackPress(FragmentManager fragmentManager) {
		List<Fragment> fragList = fragmentManager.getFragments();
		// A null list ends dispatch with false, without checking the back stack.
		if (null == fragList)
			return false;

		for (int i = fragList.size() - 1; i >= 0; i--) {
			Fragment frag = fragList.get(i);
			if (handleFragmentBack(frag)) {
				return true;
			}
		}
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
			return true;
		}
		return false;
	}

	public static boolean handleFragmentBack(Fragment frag) {
		// Hidden fragments and fragments that do not implement BackPressListener are skipped.
		if (null != frag && frag.isVisible() && frag.getUserVisibleHint() && (frag instanceof BackPressListener)) {
			if (((BackPressListener) frag).onBackPressed()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns exactly what dispatchBackPress returns for the child manager.
	 */
	public static boolean dispatchFragmentBack(Fragment frag) {
		boolean handled = BackPressHelper.dispatchBackPress(frag.getChildFragmentManager());
		if (handled) {
			return true;
		}

		return false;
	}

	public static boolean dispatchActivityBack(FragmentActivity act) {
		boolean handled = BackPressHelper.dispatchBackPress(act.getSupportFragmentManager());
		if (handled) {
			return true;
		}
		return false;
	}

}
