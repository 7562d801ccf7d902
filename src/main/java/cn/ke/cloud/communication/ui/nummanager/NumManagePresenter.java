/*
 * Subscribes to the model's family-member stream, passes each list to the view, and keeps the
 * subscription in mRxManage; errors produce no view callback.
 */
package cn.ke.cloud.communication.ui.nummanager;

public class NumManagePresenter extends NumManageContract.Presenter {

    @Override
    public void getFamilyMembers() {

        mRxManage.add(mModel.getFamilyMembers().subscribe(list -> mView.getFamilyMembersSuc(list), e -> {
        }));
    }
}
