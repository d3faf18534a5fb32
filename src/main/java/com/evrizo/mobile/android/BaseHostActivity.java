package com.evrizo.mobile.android;

import com.evrizo.mobile.android.ui.ActivityInjector;

/**
 * Abstract base that only combines the listed interfaces and adds no members.
 */
public abstract class BaseHostActivity implements
        ActivityInjector,
        ad.a_2,
        ed.a_2.a_3,
        fd.f_2.a_2,
        id.a_2 {
}
