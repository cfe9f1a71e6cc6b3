/*
 * Holds the post's permission flags as ints, 1 for on and 0 for off as the settings screen reads
 * and writes them, plus the link to the terms. It carries them between activities as a Parcelable.
 * writeToParcel and CREATOR must handle the fields in one order: four ints, then the string.
 */
package net.duohuo.magappx.circle.show.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Who may copy or download a post, whether it is original and its pictures may be saved in full, and
 * the link to the originality terms.
 */
public class ContentAuthConfig implements Parcelable {

    private int canCopy;

    private int canDown;

    private int isOrigin;

    private int canOriginPic;

    private String originalLink;

    /**
     * A new config has every flag at 0 and a null link.
     */
    public ContentAuthConfig() {
    }

    public int getCanCopy() {
        return canCopy;
    }

    public void setCanCopy(int canCopy) {
        this.canCopy = canCopy;
    }

    public int getCanDown() {
        return canDown;
    }

    public void setCanDown(int canDown) {
        this.canDown = canDown;
    }

    public int getIsOrigin() {
        return isOrigin;
    }

    public void setIsOrigin(int isOrigin) {
        this.isOrigin = isOrigin;
    }

    public int getCanOriginPic() {
        return canOriginPic;
    }

    public void setCanOriginPic(int canOriginPic) {
        this.canOriginPic = canOriginPic;
    }

    public String getOriginalLink() {
        return originalLink;
    }

    public void setOriginalLink(String originalLink) {
        this.originalLink = originalLink;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(canCopy);
        dest.writeInt(canDown);
        dest.writeInt(isOrigin);
        dest.writeInt(canOriginPic);
        // This order must match createFromParcel exactly. Moving a line on either side would put
        // values into the wrong flags.
        dest.writeString(originalLink);
    }

    public static final Creator<ContentAuthConfig> CREATOR = new Creator<ContentAuthConfig>() {
        @Override
        public ContentAuthConfig createFromParcel(Parcel in) {
            // The fields are read back in the order they were written: copy, download, original,
            // original pictures, link.
            ContentAuthConfig config = new ContentAuthConfig();
            config.canCopy = in.readInt();
            config.canDown = in.readInt();
            config.isOrigin = in.readInt();
            config.canOriginPic = in.readInt();
            config.originalLink = in.readString();
            return config;
        }

        @Override
        public ContentAuthConfig[] newArray(int size) {
            // The array Parcel needs when it reads arrays of this type.
            return new ContentAuthConfig[size];
        }
    };
}
