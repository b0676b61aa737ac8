/*
 * Stores the object given to its constructor in a final field and does nothing else.
 */
package lib.binding.core;

/**
 * Holds the screen it was made for. BaseFragment has already bound the views by then.
 */
public class ViewBinder {
    public final Object target;

    public ViewBinder(Object target) {
        this.target = target;
    }
}
