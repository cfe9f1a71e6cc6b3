/*
 * Holds the editor's chosen collection and the collection rules as live data, so the editor and
 * the selection dialog see the same values. FACTORY seeds the chosen collection when the model is
 * first built.
 */
package net.duohuo.magappx.circle.show.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import net.duohuo.magappx.collection.bean.CollectionCreateBean;
import net.duohuo.magappx.collection.bean.CollectionManageBean;

/**
 * The post editor's collection: the chosen one and the circle's collection rules.
 */
public class ShowPostViewModel extends ViewModel {

    final MutableLiveData<CollectionCreateBean> collectionBean = new MutableLiveData<>();

    final MutableLiveData<CollectionManageBean> collectionManage = new MutableLiveData<>();

    public MutableLiveData<CollectionCreateBean> getCollectionBean() {
        return collectionBean;
    }

    public MutableLiveData<CollectionManageBean> getCollectionManage() {
        return collectionManage;
    }

    /**
     * True when the post sits in a collection that it may not leave (status other than "1").
     */
    public boolean checkEdit() {
        CollectionCreateBean bean = collectionBean.getValue();
        // A null value or the default entry (no id) returns false; a bean with id 5 and status 0
        // returns true, and with status 1 it returns false.
        return bean != null && !bean.isDefault() && !"1".equals(bean.status);
    }

    public static class FACTORY implements ViewModelProvider.Factory {

        final CollectionCreateBean defaultBean;

        public FACTORY(CollectionCreateBean defaultBean) {
            this.defaultBean = defaultBean;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass) {
            ShowPostViewModel model = new ShowPostViewModel();
            // The seed is set only here. A provider keeps the first model it builds for an owner,
            // so code that asks later without this factory gets the seeded model only if FACTORY
            // was used first.
            model.collectionBean.setValue(defaultBean);
            return (T) model;
        }
    }
}
