package com.evrizo.mobile.android;

/**
 * Abstract base that only combines the listed interfaces and adds no members.
 */
public abstract class BaseListFragmentHost implements
        ad.b_2,
        fd.a_2.a_3,
        fd.b_2.d_2,
        id.a_2 {

}
