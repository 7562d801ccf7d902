/*
 * Passes page and count to the model, hands each emitted list to the view, and keeps the
 * subscription in mRxManage.
 */
package cn.ke.cloud.communication.ui.home;

public class HomePresenter extends HomeContract.Presenter{

    @Override
    public void getMsgs(int page, int count) {
        mRxManage.add(mModel.getMsgs(page, count)
                .subscribe(res -> {
                    mView.getMsgsSuc(res);
                }, error -> {

                })
        );

    }
}
