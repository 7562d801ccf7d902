/*
 * Subscribes to the model's page query, passing the list to the view's success callback and any
 * error to its failure callback.
 */
package cn.ke.cloud.communication.simpleui.calllog;

public class CalllogPresenter extends CalllogContract.Presenter {
    private static final String TAG = "CalllogPresenter";


    @Override
    void getCalllogs(int page, int size) {
        mRxManage.add(mModel.getCalllogs(page, size).subscribe(calllogs -> {
            mView.getLogsSuc(calllogs);
        }, throwable -> {
            mView.getLogsFail();
        }));
    }
}
