/*
 * Holds typed references to the views of the splash layout, so a screen can reach them without
 * looking each one up again. Both inflate methods build the layout and pass its root to bind, and
 * a caller can also pass an already inflated root to bind directly. bind finds five child views by
 * ID and stores them with the root in an immutable instance, or throws if any of them is absent.
 * getRoot returns the inflated tree for use as the screen's content.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ActivitySplashBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ImageView activityImage;

   @NonNull
   public final TextView activitySkipBtn;

   /**
    * This is the same object as rootView, because bind takes it from the cast root and not from an
    * ID lookup.
    */
   @NonNull
   public final ConstraintLayout constraintLayout;

   @NonNull
   public final LinearProgressIndicator loadProgress;

   @NonNull
   public final TextView statusText;

   /**
    * Inflating a ViewStub removes the stub from the hierarchy. After that, binding the same root
    * again cannot find view_stub_guide and throws.
    */
   @NonNull
   public final ViewStub viewStubGuide;

   private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView activityImage,
       @NonNull TextView activitySkipBtn, @NonNull ConstraintLayout constraintLayout,
       @NonNull LinearProgressIndicator loadProgress, @NonNull TextView statusText,
       @NonNull ViewStub viewStubGuide) {
     this.rootView = rootView;
     this.activityImage = activityImage;
     this.activitySkipBtn = activitySkipBtn;
     this.constraintLayout = constraintLayout;
     this.loadProgress = loadProgress;
     this.statusText = statusText;
     this.viewStubGuide = viewStubGuide;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The parent is passed so that the root gets layout params suited to it, but the root is not
     // attached here. With attachToParent true, the parent must be non-null for addView to work.
     View root = inflater.inflate(R.layout.activity_splash, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivitySplashBinding bind(@NonNull View rootView) {
     int id;
     // Before each lookup, id is set to the ID being tried, so a break leaves the first missing ID
     // for the message. If status_text and view_stub_guide were both absent, only status_text
     // would be named.
     missingId: {
       id = R.id.activity_image;
       ImageView activityImage = ViewBindings.findChildViewById(rootView, id);
       if (activityImage == null) {
         break missingId;
       }

       id = R.id.activity_skip_btn;
       TextView activitySkipBtn = ViewBindings.findChildViewById(rootView, id);
       if (activitySkipBtn == null) {
         break missingId;
       }

       // A root that is not a ConstraintLayout throws ClassCastException here, before the
       // remaining lookups run.
       ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

       id = R.id.load_progress;
       LinearProgressIndicator loadProgress = ViewBindings.findChildViewById(rootView, id);
       if (loadProgress == null) {
         break missingId;
       }

       id = R.id.status_text;
       TextView statusText = ViewBindings.findChildViewById(rootView, id);
       if (statusText == null) {
         break missingId;
       }

       id = R.id.view_stub_guide;
       ViewStub viewStubGuide = ViewBindings.findChildViewById(rootView, id);
       if (viewStubGuide == null) {
         break missingId;
       }

       return new ActivitySplashBinding((ConstraintLayout) rootView, activityImage, activitySkipBtn,
           constraintLayout, loadProgress, statusText, viewStubGuide);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
