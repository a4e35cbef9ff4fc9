/*
 * Contract for objects that convert their state to bytes and back.
 */
package com.talsanex.common.utils;

public interface Serializable {
    
    /**
     * 序列化
     */
    public byte[] serialize();
    
    /**
     * 反序列化
     */
    public void unserialize(byte bytes[]);
}
