/*
 * Switches the fragment shown in one container and keeps a back stack named by tags, so a screen
 * that is already open is reached again instead of being stacked twice. Callers build a
 * SwitchOptions through its Builder and pass it to switchFragment or switchToClass. Before
 * committing an add or replace, switchFragment checks the top entry and then tries to pop back to
 * the tag.
 */
package app.navigation;

import androidx.fragment.app.Fragment;

import com.book.truyen.tangthuvien.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.tracking.DebugLog;

public class FragmentSwitcher {

    private FragmentManager fragmentManager;
    private int containerId;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * True only when the back stack is non-empty and its top entry's name equals tag; a null tag
     * never matches.
     */
    public boolean isTopFragment(String tag) {
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0 && fragmentManager.getBackStackEntryAt(count - 1) != null
                && fragmentManager.getBackStackEntryAt(count - 1).getName() != null
                && fragmentManager.getBackStackEntryAt(count - 1).getName().equals(tag)) {
            return true;
        } else {
            return false;
        }
    }

    public int switchToClass(Class<? extends Fragment> fragmentClass, SwitchOptions options) {
        Fragment fragment = null;
        try {
            // Needs a public no-argument constructor; when reflection fails, the trace is printed
            // and -1 is returned with nothing committed.
            fragment = fragmentClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (fragment == null) {
            return -1;
        }
        return switchFragment(fragment, options);
    }

    /**
     * Returns -1 without committing when tag is already on top, when popping back to tag's entry
     * succeeds, or when fragment is null; otherwise returns the result of transaction.commit().
     */
    public int switchFragment(Fragment fragment, SwitchOptions options) {
        if (isTopFragment(options.getTag())) {
            return -1;
        }

        // Flag 0 pops every entry above the one named by tag and leaves that entry on top; a null
        // tag pops only the top entry. If anything was popped, the existing screen is reused and
        // fragment is dropped.
        if (fragmentManager.popBackStackImmediate(options.getTag(), 0)) {
            return -1;
        }

        if (fragment == null) {
            return -1;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (options.isAnimated()) {
            if (options.isVerticalAnim()) {
                // Arguments are enter, exit, pop-enter and pop-exit: the new fragment pushes up
                // in, and popping it plays the push_down pair.
                transaction.setCustomAnimations(R.anim.push_up_in, R.anim.push_up_out, R.anim.push_down_in, R.anim.push_down_out);
            } else {
                transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
            }
        }

        // findFragmentById gives the fragment most recently added to the container; hiding it
        // keeps it alive under the new one.
        if (options.isHideCurrent() && fragmentManager.findFragmentById(this.containerId) != null) {
            transaction.hide(fragmentManager.findFragmentById(this.containerId));
        }

        if (options.isReplace()) {
            transaction.replace(this.containerId, fragment);
        } else {
            transaction.add(this.containerId, fragment);
        }

        if (options.isAddToBackStack()) {
            // The tag names this entry, and isTopFragment and popBackStackImmediate match on it
            // later; without a back stack entry, a later switch to the same tag adds another copy.
            transaction.addToBackStack(options.getTag());
        }

        // commit returns the back stack entry id when addToBackStack was called, and a negative
        // number otherwise.
        int result = transaction.commit();
        DebugLog.logMessage("switchFragment # " + options.getTag() + " result: " + result);
        return result;
    }


    public static class SwitchOptions {

        private String tag;
        private boolean animated;
        private boolean addToBackStack;
        private boolean replace;
        private boolean verticalAnim;
        private boolean hideCurrent;


        /**
         * Defaults are animated, added to the back stack, horizontal slide, and add rather than
         * replace; tag stays null and hideCurrent stays false until set.
         */
        private SwitchOptions() {
            animated = true;
            addToBackStack = true;
            replace = false;
            verticalAnim = false;
        }

        public String getTag() {
            return tag;
        }

        public boolean isAddToBackStack() {
            return addToBackStack;
        }

        public boolean isVerticalAnim() {
            return verticalAnim;
        }

        public boolean isReplace() {
            return replace;
        }

        public boolean isAnimated() {
            return animated;
        }

        public boolean isHideCurrent() {
            return hideCurrent;
        }

        public static class Builder {
            private final SwitchOptions options;

            public Builder() {
                options = new SwitchOptions();
            }

            public Builder setTag(String tag) {
                options.tag = tag;
                return this;
            }

            public Builder setAnimated(boolean animated) {
                options.animated = animated;
                return this;
            }

            public Builder addToBackStack(boolean addToBackStack) {
                options.addToBackStack = addToBackStack;
                return this;
            }

            public Builder setReplace(boolean replace) {
                options.replace = replace;
                return this;
            }

            public Builder setVerticalAnim(boolean verticalAnim) {
                options.verticalAnim = verticalAnim;
                return this;
            }

            /**
             * Hides the fragment now in the container while the new one is added over it; popping
             * the back stack shows it again.
             */
            public Builder setHideCurrent(boolean hideCurrent) {
                options.hideCurrent = hideCurrent;
                return this;
            }

            public SwitchOptions build() {
                // Returns the instance the builder holds, so setter calls after build still change
                // these options.
                return options;
            }
        }
    }


}
