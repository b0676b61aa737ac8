package app.navigation;

import androidx.fragment.app.Fragment;

import com.book.truyen.tangthuvien.R;

import d.l.d.j_2;
import d.l.d.q;

import app.tracking.DebugLog;

public class FragmentSwitcher {

    private j_2 fragmentManager;
    private int containerId;

    public FragmentSwitcher(j_2 fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * True only when the entry at index count - 1 has a name equal to tag; false for an empty
     * stack or a null name.
     */
    public boolean isTopFragment(String tag) {
        int count = fragmentManager.d0();
        if (count > 0 && fragmentManager.c0(count - 1) != null
                && fragmentManager.c0(count - 1).getName() != null
                && fragmentManager.c0(count - 1).getName().equals(tag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs an accessible no-argument constructor; returns -1 when the class cannot be
     * instantiated.
     */
    public int switchToClass(Class<? extends Fragment> fragmentClass, SwitchOptions options) {
        Fragment fragment = null;
        try {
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
     * Returns -1 without committing when tag is already on top, when the K0 check is true, or when
     * fragment is null; otherwise returns the result of transaction.i().
     */
    public int switchFragment(Fragment fragment, SwitchOptions options) {
        if (isTopFragment(options.getTag())) {
            return -1;
        }

        if (fragmentManager.K0(options.getTag(), 0)) {
            return -1;
        }

        if (fragment == null) {
            return -1;
        }

        q transaction = fragmentManager.i();

        // Vertical uses push animations, horizontal uses slide animations; none are set when
        // animated is false.
        if (options.isAnimated()) {
            if (options.isVerticalAnim()) {
                transaction.t(R.anim.push_up_in, R.anim.push_up_out, R.anim.push_down_in, R.anim.push_down_out);
            } else {
                transaction.t(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
            }
        }

        if (options.isReplace()) {
            transaction.r(this.containerId, fragment);
        } else {
            transaction.b(this.containerId, fragment);
        }

        if (options.isAddToBackStack()) {
            // The tag becomes the back-stack entry name that isTopFragment compares against, so a
            // fragment added without the back stack is never seen as top.
            transaction.g(options.getTag());
        }

        int result = transaction.i();
        DebugLog.logMessage("switchFragment # " + options.getTag() + " result: " + result);
        return result;
    }


    public static class SwitchOptions {

        private String tag;
        private boolean animated;
        private boolean addToBackStack;
        private boolean replace;
        private boolean verticalAnim;


        /**
         * Defaults: animated, added to the back stack, added rather than replaced, horizontal; tag
         * stays null unless set.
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
             * Returns the same instance each time, so later Builder calls change options already
             * built.
             */
            public SwitchOptions build() {
                return options;
            }
        }
    }


}
