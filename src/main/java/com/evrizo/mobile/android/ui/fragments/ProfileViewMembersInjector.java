package com.evrizo.mobile.android.ui.fragments;

import com.evrizo.mobile.android.ui.viewmodels.ProfileViewViewModel;


/** Injector of this fragment which handles the injection to the fragment. */
public final class ProfileViewMembersInjector {
  public static void injectViewModel(ProfileViewFragment instance,
      ProfileViewViewModel.ViewModelCreator viewModel) {
    // Writes the fragment's factory field directly, so that field must stay accessible from this
    // package.
    instance.factory = viewModel;
  }
}
