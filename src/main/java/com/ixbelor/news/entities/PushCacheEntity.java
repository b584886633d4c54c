/*
 * Plain holder of one selected category's push options (module, name, and the shake, sound and
 * type flags as ints). PushCacheList keeps a list of these next to the push channels, and each
 * field is reached only through the accessors below.
 */
package com.ixbelor.news.entities;

/**
 * One locally stored push setting of a selected category.
 */
public class PushCacheEntity {
    String module;
    String name;
    int shake;
    int sound;
    int type;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShake() {
        return shake;
    }

    public void setShake(int shake) {
        this.shake = shake;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
