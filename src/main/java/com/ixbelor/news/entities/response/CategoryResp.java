/*
 * Category response and the models behind it, most of them Parcelable. CategoryList groups custom
 * focus entries, hot modules and a system section that holds modules plus a map from key to
 * keyword list. Module, HotModule and CustCategoryEntity extend BaseCategory and write its type,
 * sort and selected fields before their own, so each of their readers calls super(in) first.
 * NewsCategory holds every field of those three kinds plus a keyword list, with one constructor
 * per kind, and NewsCategoryList parcels a list of them. Each writeToParcel writes fields in
 * exactly the order its Parcel constructor reads them, so the two must change together.
 */
package com.ixbelor.news.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbelor.news.entities.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryResp extends BaseResp {

    /**
     * Declared as Object, so callers must cast or convert it themselves before use.
     */
    Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Typed wrapper around a CategoryList. The constants HOT, SYS and CUST are declared here and
     * again in NewsCategory with the same values.
     */
    public static class CategoryFormat {
        public static final int HOT = 1;
        public static final int SYS = 2;
        public static final int CUST = 3;

        CategoryList value;

        public CategoryList getValue() {
            return value;
        }

        public void setValue(CategoryList value) {
            this.value = value;
        }
    }

    /**
     * Parcels its three parts in a fixed order (focus, hotModule, sysModule), and the Parcel
     * constructor reads them back in that same order.
     */
    public static class CategoryList implements Parcelable {
        List<CustCategoryEntity> focus;
        List<HotModule> hotModule;
        SysCategory sysModule;

        public List<CustCategoryEntity> getFocus() {
            return focus;
        }

        public void setFocus(List<CustCategoryEntity> focus) {
            this.focus = focus;
        }

        public List<HotModule> getHotModule() {
            return hotModule;
        }

        public void setHotModule(List<HotModule> hotModule) {
            this.hotModule = hotModule;
        }

        public SysCategory getSysModule() {
            return sysModule;
        }

        public void setSysModule(SysCategory sysModule) {
            this.sysModule = sysModule;
        }

        /**
         * Returns 0 because no file descriptors are written; every Parcelable class here does the
         * same.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList stores each element together with its class name. writeTypedList on the
            // next line writes only the element data and relies on the reader to name
            // HotModule.CREATOR.
            dest.writeList(this.focus);
            dest.writeTypedList(this.hotModule);
            // writeParcelable records the class name of sysModule before its data so that
            // readParcelable can find the SysCategory creator. A null sysModule is written as a
            // null name and read back as null.
            dest.writeParcelable(this.sysModule, flags);
        }

        public CategoryList() {
        }

        protected CategoryList(Parcel in) {
            // A fresh list is needed because readList appends into the list it is given. A null
            // focus, written by writeList as a -1 count, comes back as an empty list, not null.
            this.focus = new ArrayList<CustCategoryEntity>();
            in.readList(this.focus, CustCategoryEntity.class.getClassLoader());
            // createTypedArrayList returns null when the written list was null, so a null
            // hotModule stays null, while focus does not.
            this.hotModule = in.createTypedArrayList(HotModule.CREATOR);
            this.sysModule = in.readParcelable(SysCategory.class.getClassLoader());
        }

        /**
         * Rebuilds a CategoryList through the protected Parcel constructor; newArray serves
         * Parcel's array readers.
         */
        public static final Parcelable.Creator<CategoryList> CREATOR = new Parcelable.Creator<CategoryList>() {
            @Override
            public CategoryList createFromParcel(Parcel source) {
                return new CategoryList(source);
            }

            @Override
            public CategoryList[] newArray(int size) {
                return new CategoryList[size];
            }
        };
    }

    /**
     * Flat category that can stand for any of the three kinds. Which fields get filled depends on
     * the constructor used, and the rest stay null, 0 or false.
     */
    public static class NewsCategory implements Parcelable {
        /**
         * Same names and values as the constants in CategoryFormat.
         */
        public static final int HOT = 1;
        public static final int SYS = 2;
        public static final int CUST = 3;

        boolean selected;
        int newsType;
        int newsSort;
        String id;
        String uid;
        String name;
        String first_keyword;
        String second_keyword;
        String tag_name;
        String tag_id;
        String module_flag;
        String type;
        List<String> syskeywors;

        @Override
        public String toString() {
            // Prints every field except syskeywors, so two objects that differ only in their
            // keywords print the same.
            return "newsType=" + newsType + " newSort=" + newsSort +" selected=" + selected+ " id=" + id + " uid=" + uid + " name=" + name +
                    " first_keyword=" + first_keyword + " second_keyword=" + second_keyword + " tag_name=" + tag_name +
                    " tag_id=" + tag_id + " module_flag=" + module_flag + " type=" + type ;
        }
        /**
         * Copies each field one by one. The keyword list is taken by reference, so both objects
         * share one List, and a change made through either is seen by the other.
         */
        public NewsCategory(NewsCategory newsCategoryTemp) {
            this.newsType = newsCategoryTemp.getNewsType();
            this.newsSort = newsCategoryTemp.getNewsSort();
            this.selected = newsCategoryTemp.isSelected();
            this.id = newsCategoryTemp.getId();
            this.uid = newsCategoryTemp.getUid();
            this.name = newsCategoryTemp.getName();
            this.first_keyword = newsCategoryTemp.getFirst_keyword();
            this.second_keyword = newsCategoryTemp.getSecond_keyword();
            this.tag_name = newsCategoryTemp.getTag_name();
            this.tag_id = newsCategoryTemp.getTag_id();
            this.module_flag = newsCategoryTemp.getModule_flag();
            this.type = newsCategoryTemp.getType();
            this.syskeywors = newsCategoryTemp.getSyskeywors();
        }
        /**
         * Fills the fields that HotModule carries. None of the three field-filling constructors
         * sets newsSort, so it stays 0 until setNewsSort is called.
         */
        public NewsCategory(int newsType, boolean selected, String tag_name, String tag_id) {
            this.newsType = newsType;
            this.selected = selected;
            this.tag_name = tag_name;
            this.tag_id = tag_id;
        }

        /**
         * Takes selected before newsType, the reverse of the other two constructors, and that
         * order is what tells the (boolean, int, ...) overload apart from the (int, boolean, ...)
         * ones. It fills the Module fields plus the keyword list.
         */
        public NewsCategory(boolean selected, int newsType, String id, String name, String module_flag, String type, List<String> syskeywors) {
            this.newsType = newsType;
            this.selected = selected;
            this.id = id;
            this.name = name;
            this.module_flag = module_flag;
            this.type = type;
            this.syskeywors = syskeywors;
        }

        /**
         * Fills the CustCategoryEntity fields; the tag, module_flag and type fields and the
         * keyword list stay null.
         */
        public NewsCategory(int newsType, boolean selected, String id, String uid, String name, String first_keyword, String second_keyword) {
            this.newsType = newsType;
            this.selected = selected;
            this.id = id;
            this.uid = uid;
            this.name = name;
            this.first_keyword = first_keyword;
            this.second_keyword = second_keyword;
        }

        public int getNewsType() {
            return newsType;
        }

        public void setNewsType(int newsType) {
            this.newsType = newsType;
        }

        public int getNewsSort() {
            return newsSort;
        }

        public void setNewsSort(int newsSort) {
            this.newsSort = newsSort;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFirst_keyword() {
            return first_keyword;
        }

        public void setFirst_keyword(String first_keyword) {
            this.first_keyword = first_keyword;
        }

        public String getSecond_keyword() {
            return second_keyword;
        }

        public void setSecond_keyword(String second_keyword) {
            this.second_keyword = second_keyword;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getModule_flag() {
            return module_flag;
        }

        public void setModule_flag(String module_flag) {
            this.module_flag = module_flag;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getSyskeywors() {
            return syskeywors;
        }

        public void setSyskeywors(List<String> syskeywors) {
            this.syskeywors = syskeywors;
        }

        /**
         * Leaves every field at its default, for code that fills the object through setters.
         */
        public NewsCategory() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order differs from the declaration order: syskeywors goes between
            // second_keyword and tag_name, and the Parcel constructor reads it at that same spot.
            dest.writeInt(this.newsType);
            dest.writeInt(this.newsSort);
            // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
            // non-zero byte as true.
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
            dest.writeString(this.id);
            dest.writeString(this.uid);
            dest.writeString(this.name);
            dest.writeString(this.first_keyword);
            dest.writeString(this.second_keyword);
            // writeStringList writes a null list as a -1 length, and createStringArrayList turns
            // that back into null.
            dest.writeStringList(this.syskeywors);
            dest.writeString(this.tag_name);
            dest.writeString(this.tag_id);
            dest.writeString(this.module_flag);
            dest.writeString(this.type);
        }

        protected NewsCategory(Parcel in) {
            this.newsType = in.readInt();
            this.newsSort = in.readInt();
            this.selected = in.readByte() != 0;
            this.id = in.readString();
            this.uid = in.readString();
            this.name = in.readString();
            this.first_keyword = in.readString();
            this.second_keyword = in.readString();
            // Read at the position where it was written, between second_keyword and tag_name;
            // reading it anywhere else would shift every string after it.
            this.syskeywors = in.createStringArrayList();
            this.tag_name = in.readString();
            this.tag_id = in.readString();
            this.module_flag = in.readString();
            this.type = in.readString();
        }

        /**
         * NewsCategoryList passes this creator to createTypedArrayList to rebuild its list.
         */
        public static final Creator<NewsCategory> CREATOR = new Creator<NewsCategory>() {
            @Override
            public NewsCategory createFromParcel(Parcel source) {
                return new NewsCategory(source);
            }

            @Override
            public NewsCategory[] newArray(int size) {
                return new NewsCategory[size];
            }
        };
    }

    /**
     * Shared type, sort and selected fields for Module, HotModule and CustCategoryEntity. Its
     * writeToParcel and Parcel constructor handle exactly these three values, and subclasses write
     * them first by calling super.
     */
    public static class BaseCategory  implements Parcelable{
        int newsType;
        int newsSort;
        boolean selected;

        public int getNewsType() {
            return newsType;
        }

        public void setNewsType(int newsType) {
            this.newsType = newsType;
        }

        public int getNewsSort() {
            return newsSort;
        }

        public void setNewsSort(int newsSort) {
            this.newsSort = newsSort;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public BaseCategory() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.newsType);
            dest.writeInt(this.newsSort);
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        /**
         * Protected so that subclasses can call it as super(in), which reads the base part before
         * they read their own fields.
         */
        protected BaseCategory(Parcel in) {
            this.newsType = in.readInt();
            this.newsSort = in.readInt();
            this.selected = in.readByte() != 0;
        }

        /**
         * Each subclass declares its own CREATOR, which hides this one. The readers here name the
         * subclass creators, so this one only ever yields plain BaseCategory objects.
         */
        public static final Parcelable.Creator<BaseCategory> CREATOR = new Parcelable.Creator<BaseCategory>() {
            @Override
            public BaseCategory createFromParcel(Parcel source) {
                return new BaseCategory(source);
            }

            @Override
            public BaseCategory[] newArray(int size) {
                return new BaseCategory[size];
            }
        };
    }

    /**
     * System section: a typed list of Module plus a map from key to keyword list. Parcel has no
     * method for this map type, so it is written by hand as a count followed by key and list
     * pairs.
     */
    public static class SysCategory implements Parcelable{
        List<Module> modules;
        Map<String, List<String>> moduleKeywords;

        public List<Module> getModules() {
            return modules;
        }

        public void setModules(List<Module> modules) {
            this.modules = modules;
        }

        public Map<String, List<String>> getModuleKeywords() {
            return moduleKeywords;
        }

        public void setModuleKeywords(Map<String, List<String>> moduleKeywords) {
            this.moduleKeywords = moduleKeywords;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.modules);
            // moduleKeywords must be non-null here, since size() is called on it directly. For a
            // map with two entries the parcel gets 2, then key1, list1, key2, list2.
            dest.writeInt(this.moduleKeywords.size());
            // Iteration order does not matter, because the reader rebuilds the pairs into a
            // HashMap.
            for (Map.Entry<String, List<String>> entry : this.moduleKeywords.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeStringList(entry.getValue());
            }
        }

        public SysCategory() {
        }

        protected SysCategory(Parcel in) {
            // Pairs Module.CREATOR with the writeTypedList call on the writing side; no class
            // names are stored, so every element is read as a Module.
            this.modules = in.createTypedArrayList(Module.CREATOR);
            // The count read first sets how many key and list pairs follow; a count of 0 leaves an
            // empty map, not null.
            int moduleKeywordsSize = in.readInt();
            // The count serves as the initial capacity; keys cannot collide because they came from
            // a map.
            this.moduleKeywords = new HashMap<String, List<String>>(moduleKeywordsSize);
            for (int i = 0; i < moduleKeywordsSize; i++) {
                String key = in.readString();
                List<String> value = in.createStringArrayList();
                this.moduleKeywords.put(key, value);
            }
        }

        public static final Parcelable.Creator<SysCategory> CREATOR = new Parcelable.Creator<SysCategory>() {
            @Override
            public SysCategory createFromParcel(Parcel source) {
                return new SysCategory(source);
            }

            @Override
            public SysCategory[] newArray(int size) {
                return new SysCategory[size];
            }
        };
    }

    /**
     * Parcels the BaseCategory part first, then its own four strings; any change must be made on
     * both sides together.
     */
    public static class Module extends BaseCategory implements Parcelable{
        String id;
        String module_flag;
        String name;
        String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getModule_flag() {
            return module_flag;
        }

        public void setModule_flag(String module_flag) {
            this.module_flag = module_flag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Module() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.id);
            dest.writeString(this.module_flag);
            dest.writeString(this.name);
            dest.writeString(this.type);
        }

        /**
         * super(in) first, which matches writeToParcel writing the base fields first.
         */
        protected Module(Parcel in) {
            super(in);
            this.id = in.readString();
            this.module_flag = in.readString();
            this.name = in.readString();
            this.type = in.readString();
        }

        /**
         * SysCategory's Parcel constructor passes this creator to createTypedArrayList.
         */
        public static final Parcelable.Creator<Module> CREATOR = new Parcelable.Creator<Module>() {
            @Override
            public Module createFromParcel(Parcel source) {
                return new Module(source);
            }

            @Override
            public Module[] newArray(int size) {
                return new Module[size];
            }
        };
    }

    /**
     * Parcelable wrapper around a single string, written and read as one value.
     */
    public static class ModuleKeywords  implements Parcelable
     {
        String moduleKeywords;

        public String getModuleKeywords() {
             return moduleKeywords;
         }

         public void setModuleKeywords(String moduleKeywords) {
             this.moduleKeywords = moduleKeywords;
         }

         @Override
         public int describeContents() {
             return 0;
         }

         @Override
         public void writeToParcel(Parcel dest, int flags) {
             dest.writeString(this.moduleKeywords);
         }

         public ModuleKeywords() {
         }

         protected ModuleKeywords(Parcel in) {
             this.moduleKeywords = in.readString();
         }

         public static final Creator<ModuleKeywords> CREATOR = new Creator<ModuleKeywords>() {
             @Override
             public ModuleKeywords createFromParcel(Parcel source) {
                 return new ModuleKeywords(source);
             }

             @Override
             public ModuleKeywords[] newArray(int size) {
                 return new ModuleKeywords[size];
             }
         };
     }

    /**
     * Parcels the inherited BaseCategory fields, then its own two strings.
     */
    public static class HotModule extends BaseCategory implements Parcelable{
        String tag_name;
        String tag_id;

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.tag_name);
            dest.writeString(this.tag_id);
        }

        public HotModule() {
        }

        /**
         * Reads the base fields through super(in) first, in the same order writeToParcel writes
         * them.
         */
        protected HotModule(Parcel in) {
            super(in);
            this.tag_name = in.readString();
            this.tag_id = in.readString();
        }

        /**
         * CategoryList names this creator when it reads hotModule with createTypedArrayList.
         */
        public static final Creator<HotModule> CREATOR = new Creator<HotModule>() {
            @Override
            public HotModule createFromParcel(Parcel source) {
                return new HotModule(source);
            }

            @Override
            public HotModule[] newArray(int size) {
                return new HotModule[size];
            }
        };
    }

    /**
     * Custom category. Like Module and HotModule, it parcels the BaseCategory fields as well.
     */
    public static class CustCategoryEntity extends BaseCategory implements Parcelable
     {
         String id;
         String uid;
         String name;
         String first_keyword;
         String second_keyword;

         public String getId() {
             return id;
         }

         public void setId(String id) {
             this.id = id;
         }

         public String getUid() {
             return uid;
         }

         public void setUid(String uid) {
             this.uid = uid;
         }

         public String getName() {
             return name;
         }

         public void setName(String name) {
             this.name = name;
         }

         public String getFirst_keyword() {
             return first_keyword;
         }

         public void setFirst_keyword(String first_keyword) {
             this.first_keyword = first_keyword;
         }

         public String getSecond_keyword() {
             return second_keyword;
         }

         public void setSecond_keyword(String second_keyword) {
             this.second_keyword = second_keyword;
         }

         public CustCategoryEntity() {
         }

         /**
          * Static accessor that returns the same object as the public CREATOR field.
          */
         public static Creator<CustCategoryEntity> getCREATOR() {
             return CREATOR;
         }

         @Override
         public int describeContents() {
             return 0;
         }

         @Override
         public void writeToParcel(Parcel dest, int flags) {
             // The base fields go first, and the Parcel constructor mirrors that by calling
             // super(in) before reading the five strings.
             super.writeToParcel(dest, flags);
             dest.writeString(this.id);
             dest.writeString(this.uid);
             dest.writeString(this.name);
             dest.writeString(this.first_keyword);
             dest.writeString(this.second_keyword);
         }

         protected CustCategoryEntity(Parcel in) {
             super(in);
             this.id = in.readString();
             this.uid = in.readString();
             this.name = in.readString();
             this.first_keyword = in.readString();
             this.second_keyword = in.readString();
         }

         /**
          * Found through the class name that writeList stores for each focus entry, using the
          * CustCategoryEntity class loader that CategoryList passes to readList.
          */
         public static final Creator<CustCategoryEntity> CREATOR = new Creator<CustCategoryEntity>() {
             @Override
             public CustCategoryEntity createFromParcel(Parcel source) {
                 return new CustCategoryEntity(source);
             }

             @Override
             public CustCategoryEntity[] newArray(int size) {
                 return new CustCategoryEntity[size];
             }
         };
     }

    /**
     * Parcelable holder for a NewsCategory list. It is written with writeTypedList and read with
     * NewsCategory.CREATOR, so a null list comes back null and an empty list comes back empty.
     */
    public static class NewsCategoryList implements Parcelable{
        List<NewsCategory> newsCategories;

        public List<NewsCategory> getNewsCategories() {
            return newsCategories;
        }

        public void setNewsCategories(List<NewsCategory> newsCategories) {
            this.newsCategories = newsCategories;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.newsCategories);
        }

        public NewsCategoryList() {
        }

        protected NewsCategoryList(Parcel in) {
            this.newsCategories = in.createTypedArrayList(NewsCategory.CREATOR);
        }

        public static final Parcelable.Creator<NewsCategoryList> CREATOR = new Parcelable.Creator<NewsCategoryList>() {
            @Override
            public NewsCategoryList createFromParcel(Parcel source) {
                return new NewsCategoryList(source);
            }

            @Override
            public NewsCategoryList[] newArray(int size) {
                return new NewsCategoryList[size];
            }
        };
    }
}
