/*
 * Finds the fragment on top of an activity's back stack by looking up the newest entry's name as a
 * fragment tag.
 */
package app.tracking;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class FragmentUtil {

  public static Fragment getCurrentFragment(Context context) {
    if (context == null) {
      return null;
    }
    // The context must be a FragmentActivity, or the cast throws. An empty back stack gives null.
    FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
    int stackCount = fragmentManager.getBackStackEntryCount();
    Fragment currentFragment = null;
    if (stackCount > 0) {
      currentFragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(stackCount - 1).getName());
    }
    return currentFragment;
  }
}
