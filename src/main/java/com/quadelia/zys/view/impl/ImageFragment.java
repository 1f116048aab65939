/*
 * onCreateView reads getArguments(), so an instance needs the url set through newInstance, which
 * also lets the framework recreate the page with the same url.
 */
package com.quadelia.zys.view.impl;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One page of the picture gallery: shows one picture, whole.
 */
public class ImageFragment extends Fragment {

    private static final String ARG_URL = "url";

    public static ImageFragment newInstance(String url) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A SimpleDraweeView needs Fresco initialized, as App does in onCreate.
        SimpleDraweeView imageView = new SimpleDraweeView(getActivity());
        // FIT_CENTER scales the picture to fit inside the view while keeping its aspect ratio.
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        imageView.setImageURI(Uri.parse(getArguments().getString(ARG_URL)));
        return imageView;
    }
}
