package cn.cyrelio.kemvp.base;

/**
 * Role of the view in a contract; the presenter reaches it through setVM.
 */
public interface BaseView {
}
