/*
 * Holds one cache-clearing entry as public string fields, set together by the five-argument
 * constructor: a model name, a package name, a class name and two method names. Equality and the
 * hash code depend on packageName alone, so two entries that differ only in the other fields count
 * as duplicates in a set or as map keys.
 */
package com.bellalia.common.bean;

/**
 * 缓存清理的配置文件
 * <p/>
 * 请按照以下格式添加配置,将要执行清缓存方法的类名和方法名填写到配置中
 * <p/>
 * new CacheUtilsEntity("调用缓存分析的对象名或者类名",
 * "调用缓存分析方法所属的包名",
 * "调用缓存分析方法所属的类名",
 * "删除缓存的方法名字",
 * "获取缓存结果的方法名字")
 */
public class CacheUtilsEntity {
    public String modelName;
    public String packageName;
    public String className;
    public String clearCacheName;
    public String cacheSizeName;

    public CacheUtilsEntity(String modelName, String packageName, String className, String clearCacheName, String cacheSizeName) {
        this.modelName = modelName;
        this.className = className;
        this.packageName = packageName;
        this.clearCacheName = clearCacheName;
        this.cacheSizeName = cacheSizeName;
    }

    public CacheUtilsEntity() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheUtilsEntity)) {
            return false;
        }

        CacheUtilsEntity that = (CacheUtilsEntity) o;

        // Two null package names compare equal, while a null on only one side makes the entries
        // unequal.
        return packageName != null ? packageName.equals(that.packageName) : that.packageName == null;

    }

    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : 0;
    }
}
