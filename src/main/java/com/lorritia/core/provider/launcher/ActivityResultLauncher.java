/*
 * Starts activities and returns their results either as an RxJava Observable or through an
 * ActivityResultCallback. Every launch goes to one ResultFragment, found by the tag
 * "ResultFragment" or else added once to the host activity. The Fragment constructor uses its host
 * activity, so both constructors share that activity's single ResultFragment. The Class-based
 * overloads build an explicit Intent from the fragment's lifecycle activity, copy any non-null
 * extras, and then pass on to the Intent overloads.
 */
package com.lorritia.core.provider.launcher;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

public class ActivityResultLauncher {
  private final ResultFragment mResultFragment;

  public ActivityResultLauncher(AppCompatActivity activity) {
    mResultFragment = getResultFragment(activity);
  }

  public ActivityResultLauncher(Fragment mFragment) {
    // requireActivity throws when the fragment is not attached, and the cast fails when the host
    // is not an AppCompatActivity.
    this((AppCompatActivity) mFragment.requireActivity());
  }

  private ResultFragment getResultFragment(AppCompatActivity activity) {
    ResultFragment resultFragment = findResultFragment(activity);
    if (resultFragment == null) {
      resultFragment = new ResultFragment();
      FragmentManager fragmentManager = activity.getSupportFragmentManager();
      // The fragment is added with a tag and no container, so it has no view;
      // commitAllowingStateLoss lets the add go through even after the host has saved its state.
      fragmentManager.beginTransaction().add(resultFragment, "ResultFragment")
              .commitAllowingStateLoss();
      // Running the pending add at once lets a later findFragmentByTag on this activity find the
      // fragment, instead of adding a second one.
      fragmentManager.executePendingTransactions();
    }
    return resultFragment;
  }

  private ResultFragment findResultFragment(AppCompatActivity activity) {
    // Any other fragment registered under this tag would make the cast throw ClassCastException.
    return (ResultFragment) activity.getSupportFragmentManager().findFragmentByTag("ResultFragment");
  }

  public Observable<ActivityResult> launch(Intent intent) {
    return mResultFragment.startForResult(intent);
  }

  public <T extends AppCompatActivity> Observable<ActivityResult> launch(Class<T> tClass, Bundle extras) {
    Intent intent = new Intent(mResultFragment.getLifecycleActivity(), tClass);
    // Null extras are skipped, so the Intent carries only the target class.
    if (extras != null) {
      intent.putExtras(extras);
    }
    return launch(intent);
  }

  public <T extends AppCompatActivity> Observable<ActivityResult> launch(Class<T> tClass) {
    return launch(new Intent(mResultFragment.getLifecycleActivity(), tClass));
  }

  public void launch(Intent intent, ActivityResultCallback callback) {
    mResultFragment.startForResult(intent, callback);
  }

  public void launch(Class<?> tClass, ActivityResultCallback callback) {
    launch(new Intent(mResultFragment.getLifecycleActivity(), tClass), callback);
  }

  public void launch(Class<?> tClass, Bundle extras, ActivityResultCallback callback) {
    Intent intent = new Intent(mResultFragment.getLifecycleActivity(), tClass);
    if (extras != null) {
      intent.putExtras(extras);
    }
    launch(intent, callback);
  }
}
