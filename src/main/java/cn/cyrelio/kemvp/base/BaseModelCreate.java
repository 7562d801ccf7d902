package cn.cyrelio.kemvp.base;

/**
 * Role of the model in a contract; the presenter reaches it through setVM.
 */
public interface BaseModelCreate {
}
