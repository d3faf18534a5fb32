package com.evrizo.mobile.android.ui.fragments;

import com.evrizo.mobile.android.ui.viewmodels.ProfileViewViewModel;

import xc.b_2;

/** Injector of this fragment which handles the injection to the fragment. */
public final class ProfileViewMembersInjector implements b_2<ProfileViewFragment> {
  public static void injectViewModel(ProfileViewFragment instance,
      ProfileViewViewModel.ViewModelCreator viewModel) {
    // Writes the fragment's factory field directly, so that field must stay accessible from this
    // package.
    instance.factory = viewModel;
  }
}
