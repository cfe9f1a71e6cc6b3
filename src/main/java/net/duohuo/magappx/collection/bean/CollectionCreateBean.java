/*
 * Carries a collection between screens as a Parcelable, with id, title and status written and read
 * back in the same order.
 */
package net.duohuo.magappx.collection.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The collection a post goes into; with no id it is the "add a collection" entry. Status "1": the post
 * may leave it.
 */
public class CollectionCreateBean implements Parcelable {

    public String id;

    public String collectionTitle;

    public String status;

    public CollectionCreateBean() {
    }

    public CollectionCreateBean(String collectionTitle) {
        this.collectionTitle = collectionTitle;
    }

    public boolean isDefault() {
        // Null and empty ids both count as the default entry.
        return TextUtils.isEmpty(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in CREATOR must match this write order; swapping two lines would put the
        // title into id.
        dest.writeString(id);
        dest.writeString(collectionTitle);
        dest.writeString(status);
    }

    public static final Creator<CollectionCreateBean> CREATOR = new Creator<CollectionCreateBean>() {
        @Override
        public CollectionCreateBean createFromParcel(Parcel in) {
            // The null title is overwritten by the reads that follow, so the bean is rebuilt only
            // from the parcel's three strings.
            CollectionCreateBean bean = new CollectionCreateBean(null);
            bean.id = in.readString();
            bean.collectionTitle = in.readString();
            bean.status = in.readString();
            return bean;
        }

        @Override
        public CollectionCreateBean[] newArray(int size) {
            return new CollectionCreateBean[size];
        }
    };
}
