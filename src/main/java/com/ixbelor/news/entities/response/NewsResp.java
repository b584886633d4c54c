/*
 * Gson-style shapes of the news list reply. The top level keeps value untyped because it holds
 * either a page or an error code. Value is the page: its items plus a time cursor. NewsEntity is
 * one item, and it can travel between screens and saved state as a Parcel. writeToParcel and the
 * protected Parcel constructor must agree field by field, and CREATOR is how Android rebuilds it.
 */
package com.ixbelor.news.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbelor.news.entities.BaseResp;

import java.util.List;

/**
 * News list reply: value is a Value page on success, else an error code.
 */
public class NewsResp extends BaseResp {
    /**
     * Object because the same key carries a page on success and an error code otherwise. A caller
     * can re-read it as Value by writing it back to JSON, as AddCustCategoryActivity does for its
     * category reply.
     */
    Object value;

    public Object getValue() {
        return value;
    }

    /**
     * A page of news; time is the cursor of the next page.
     */
    public static class Value {
        /**
         * The page list is named datas here, while FavoritesResp.Value names its list data, so the
         * two pages are not read with one class.
         */
        List<NewsEntity> datas;
        String time;

        public List<NewsEntity> getDatas() {
            return datas;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * One news item. level_id: 1 non-sensitive, else sensitive; source_id 1..7 (Constants
     * CATEGORY_*); favor_id is above 0 only in favourites. Parcelable, so screens can pass and
     * save it.
     */
    public static class NewsEntity implements Parcelable {
        String id;
        String title;
        String content;
        String pub_time;
        int level_id;
        int source_id;
        String site;
        String source_url;
        int info_read;
        int favor_read;
        int favor_id;
        boolean hot;
        boolean focus;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPub_time() {
            return pub_time;
        }

        public int getLevel_id() {
            return level_id;
        }

        public int getSource_id() {
            return source_id;
        }

        public String getSite() {
            return site;
        }

        public String getSource_url() {
            return source_url;
        }

        public int getInfo_read() {
            return info_read;
        }

        public void setInfo_read(int info_read) {
            this.info_read = info_read;
        }

        public int getFavor_read() {
            return favor_read;
        }

        public void setFavor_read(int favor_read) {
            this.favor_read = favor_read;
        }

        public int getFavor_id() {
            return favor_id;
        }

        public boolean isHot() {
            return hot;
        }

        public boolean isFocus() {
            return focus;
        }

        public void setFocus(boolean focus) {
            this.focus = focus;
        }

        /**
         * The no-argument constructor stays beside the Parcel one, so an entity can still be
         * created without a Parcel.
         */
        public NewsEntity() {
        }

        @Override
        public int describeContents() {
            // No field is a file descriptor, so no special contents flag is reported.
            return 0;
        }

        /**
         * The Parcel constructor reads the fields back in this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A Parcel has no field names. A null String is written and read back as null, so a
            // missing title or url survives the trip.
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.pub_time);
            dest.writeInt(this.level_id);
            dest.writeInt(this.source_id);
            dest.writeString(this.site);
            dest.writeString(this.source_url);
            dest.writeInt(this.info_read);
            dest.writeInt(this.favor_read);
            dest.writeInt(this.favor_id);
            // Each boolean goes as one byte, 1 or 0. The constructor reads any nonzero byte back
            // as true.
            dest.writeByte(this.hot ? (byte) 1 : (byte) 0);
            dest.writeByte(this.focus ? (byte) 1 : (byte) 0);
        }

        /**
         * Used by CREATOR. It must read in exactly the sequence writeToParcel wrote: swapping,
         * say, site and source_url here would silently exchange their values, and a misplaced int
         * read would shift every later field.
         */
        protected NewsEntity(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.content = in.readString();
            this.pub_time = in.readString();
            this.level_id = in.readInt();
            this.source_id = in.readInt();
            this.site = in.readString();
            this.source_url = in.readString();
            this.info_read = in.readInt();
            this.favor_read = in.readInt();
            this.favor_id = in.readInt();
            this.hot = in.readByte() != 0;
            this.focus = in.readByte() != 0;
        }

        /**
         * Android finds this public static CREATOR field by name when it unparcels a NewsEntity,
         * for example from an Intent extra or a saved Bundle.
         */
        public static final Creator<NewsEntity> CREATOR = new Creator<NewsEntity>() {
            @Override
            public NewsEntity createFromParcel(Parcel source) {
                return new NewsEntity(source);
            }

            @Override
            public NewsEntity[] newArray(int size) {
                // Used for typed arrays; every slot starts as null until filled.
                return new NewsEntity[size];
            }
        };
    }
}
