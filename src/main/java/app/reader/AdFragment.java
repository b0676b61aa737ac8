/*
 * Builds a view holding two ad slots and makes one of them visible each time the view is created.
 * The Google path builds a request and loads it into the inflated banner. The other path goes
 * through loadAd to loadFacebookAd, which creates a Facebook view in code, adds it to the
 * container and loads it. onDestroyView detaches the Facebook view from the container and
 * onDestroy then destroys it, so that view lives as long as the fragment.
 */
package app.reader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.config.AppConstants;

import com.book.truyen.tangthuvien.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows either a Google banner or a Facebook rectangle, chosen once per view by
 * AppConstants.adType. It receives the Facebook ad events itself.
 */
public class AdFragment extends Fragment implements AdListener{
    public final String TAG = AdFragment.class.getSimpleName();
    /**
     * Created by loadFacebookAd and null until then; onDestroy destroys it and resets it to null.
     */
    public com.facebook.ads.AdView facebookAdView;
    public RelativeLayout adContainer;
    public View rootView;
    public AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_ads, container, false);
        adView =  rootView.findViewById(R.id.adGoogle);
        adContainer = rootView.findViewById(R.id.rectangleAdContainer);
        // An adType of 0 selects the Google banner. Any other value uses the Facebook
        // container.
        if(AppConstants.adType == 0) {
            adView.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
            // A fresh request is built on every view creation, so re-creating the view loads a new
            // banner.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("19FAE41B0D2F041386B1722CC4089DB7").build();
            adView.loadAd(adRequest);
       }else {
            adView.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            loadAd();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The null check covers fragments that never made a Facebook view, such as those shown
        // with adType 0.
        if (facebookAdView != null) {
            facebookAdView.destroy();
            facebookAdView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (adContainer != null) {
            // onDestroyView runs before onDestroy, so the ad view is taken out of the layout
            // before it is destroyed.
            adContainer.removeView(facebookAdView);
        }
        super.onDestroyView();
    }
    /**
     * Load errors and the other ad events below arrive here but change nothing on screen.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Always takes the Facebook path, whatever adType holds.
     */
    public void loadAd(){
        loadFacebookAd();
    }

    public final void loadFacebookAd(){
        // An earlier ad view is destroyed first, so each call leaves at most one live Facebook ad
        // view in this field.
        if (facebookAdView!=null){
            facebookAdView.destroy();
            facebookAdView = null;
        }
        // Needs an attached activity, since both getActivity and getString are used; the placement
        // id comes from string resources and the size is a rectangle 250 dp tall.
        facebookAdView = new com.facebook.ads.AdView(getActivity(), getString(R.string.FB_PLACEMENT_ID_HINH_CHU_NHAT_TRUNG_BINH), AdSize.RECTANGLE_HEIGHT_250);
        adContainer.addView(facebookAdView);
        // The listener is registered before loadAd starts, so no load event can arrive unseen.
        facebookAdView.setAdListener(this);
        facebookAdView.loadAd();
    }

}
