/*
 * Hosts one AppLayout screen: a child fragment chosen by the layout's type, a background colour,
 * and an optional banner image. newInstance puts the layout in the arguments. onCreate reads it
 * back and sets up the action bar, and onCreateView inflates the view and finds its children.
 * onViewCreated then adds the child fragment, paints the background and loads the banner, and each
 * of these steps needs both the layout from onCreate and the views found in onCreateView.
 */
package com.garrilin.streannott.application_layout;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.inellipse.gif.GifImageView;
import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.ImageUtil;

public class AppLayoutSubFragment extends Fragment {

    //Arguments
    private static final String ARG_APP_LAYOUT = "appLayoutSubFragmentArg";
    /**
     * Public and not final, so other code can read or change it.
     */
    public static String TAG_SUB_FRAGMENT = "subFragmentTag";

    private AppLayout appLayout;

    //Views
    private FrameLayout container;
    /**
     * A single view shows both animated GIF banners and banners loaded by Picasso.
     */
    private GifImageView bannerImgView;
    private FrameLayout rootContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_layout_sub, container, false);
        // Copies the layout direction from the current configuration, so that right-to-left
        // locales mirror the layout.
        view.setLayoutDirection(getResources().getConfiguration().getLayoutDirection());
        findViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreate and onCreateView, so appLayout and the found views are in place for
        // all three steps.
        setupFragment();
        setupBackground();
        setupBannerImage();
    }

    public static AppLayoutSubFragment newInstance(AppLayout applicationLayout) {
        AppLayoutSubFragment fragment = new AppLayoutSubFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_APP_LAYOUT, applicationLayout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupArguments();
        setupActionBar();
    }

    private void findViews(View root) {
        container = root.findViewById(R.id.app_sub_layout_container);
        bannerImgView = root.findViewById(R.id.app_sub_layout_banner);
        rootContainer = root.findViewById(R.id.app_sub_layout_root);
    }

    private void setupArguments() {
        Bundle args = getArguments();
        // appLayout stays null if there are no arguments or no layout under the key.
        if (args != null && args.getSerializable(ARG_APP_LAYOUT) != null) {
            appLayout = (AppLayout) args.getSerializable(ARG_APP_LAYOUT);
        }
    }

    private void setupActionBar() {
        // Any exception, for example from a host that is not an AppCompatActivity, is printed so
        // that fragment creation continues without the custom action bar.
        try {
            ActionBar ab = ((AppCompatActivity)getActivity()).getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setDisplayShowTitleEnabled(false);
                ab.setDisplayShowCustomEnabled(true);
                ab.setCustomView(Helper.createActionBarCustomView(getActivity(), true, true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupBackground(){
        // An empty or null colour leaves the default background. A set colour is applied to both
        // the inner container and the root.
        if (!TextUtils.isEmpty(appLayout.getMainBackgroundColor())) {
            int bgColor = Color.parseColor(appLayout.getMainBackgroundColor());
            container.setBackgroundColor(bgColor);
            rootContainer.setBackgroundColor(bgColor);
        }
    }

    private void setupBannerImage(){
        String imgUrl = appLayout.getImage();
        if(!TextUtils.isEmpty(imgUrl)) {
            bannerImgView.setVisibility(View.VISIBLE);
            // The extension is read from the URL's path; a URL ending in banner.gif gives "gif",
            // and a URL without one gives an empty string and goes to Picasso.
            String extension = MimeTypeMap.getFileExtensionFromUrl(imgUrl);

            // GIFs are loaded by the GifImageView itself so they can animate; other images are
            // loaded through Picasso with fit(), which scales them to the view's measured size.
            if(extension.equals("gif")) {
                imgUrl = ImageUtil.getStandardImageUrl(requireContext(), imgUrl);
                bannerImgView.load(imgUrl);
            }else {
                imgUrl = ImageUtil.getStandardImageUrl(requireContext(), imgUrl);
                Picasso.get()
                        .load(imgUrl)
                        .fit()
                        .into(bannerImgView);
            }
        }else{
            bannerImgView.setVisibility(View.GONE);
        }
    }

    private void setupFragment(){
        Fragment fragment = getFragmentForAppLayout();
        // The child is placed in the container through the child fragment manager.
        // commitAllowingStateLoss does not throw if the state is already saved, but the
        // transaction can then be lost when the fragment is restored.
        getChildFragmentManager()
                .beginTransaction()
                .replace(container.getId(), fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commitAllowingStateLoss();
    }

    private Fragment getFragmentForAppLayout() {
        String type = appLayout.getType();
        // "scroll" gives AppLayoutContentFragment; "span" gives AppLayoutMixedContentFragment with
        // true, and any other type gives it with false.
        switch (type){
            case "scroll":
                return AppLayoutContentFragment.newInstance(appLayout);
            case "span":
                return AppLayoutMixedContentFragment.newInstance(appLayout, true);
            default:
                return AppLayoutMixedContentFragment.newInstance(appLayout, false);
        }
    }

}
