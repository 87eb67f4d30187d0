/*
 * Pairs a main view that adds nothing to BaseView with a presenter whose only own method is
 * disAttach.
 */
package com.nornerel.jfwyapp.contract;

import com.nornerel.jfwyapp.base.BasePresenter;
import com.nornerel.jfwyapp.base.BaseView;

public interface MainContract {
    interface MainView extends BaseView {

    }
    abstract class MainPresenter extends BasePresenter<MainView> {
        /**
         * disAttach
         */
        public abstract void disAttach();
    }
}
