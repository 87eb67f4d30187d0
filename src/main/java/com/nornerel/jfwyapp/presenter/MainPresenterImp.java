/*
 * Presenter for the main contract; its only behavior is detaching the view.
 */
package com.nornerel.jfwyapp.presenter;

import com.nornerel.jfwyapp.contract.MainContract;

public class MainPresenterImp extends MainContract.MainPresenter {
    @Override
    public void disAttach() {
        onDetach();
    }

}
