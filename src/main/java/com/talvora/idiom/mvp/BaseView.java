/*
 * Empty marker interface implemented by the MVP activity and fragment bases.
 */
package com.talvora.idiom.mvp;

public interface BaseView {

}
