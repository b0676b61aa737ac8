/*
 * Stand-in for CarouselView's ImageClickListener (com.synnapps:carouselview), which the registry
 * does not serve: told which page was tapped.
 */
package com.synnapps.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
