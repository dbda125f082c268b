/*
 * Deep-copies an object by writing it to an in-memory byte stream with Java serialization and
 * reading it back. copy() is the entry point: it returns null instead of throwing when the object
 * is not Serializable or the round trip fails.
 */
package com.sybelia.xcp_stu.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DeepCopy {
    public static <T> T copy(T obj) throws Exception{
        // A null argument throws NullPointerException here, from getClass().
        if(Serializable.class.isAssignableFrom(obj.getClass())){
            try {
                // Any failure, including a non-serializable field deep in the graph, is swallowed
                // and turned into null.
                return copyImplSerializable(obj);
            } catch (Exception e) {
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T>T copyImplSerializable(T obj) throws Exception{
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois  = null;
        T result = null;
        try{
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            bais = new ByteArrayInputStream(baos.toByteArray());
            ois = new ObjectInputStream(bais);
            // Deserializing rebuilds the whole object graph, so the copy shares no serializable
            // objects with the original.
            result = (T)ois.readObject();
            return result;
        }catch (Exception e){
            // The cause is dropped and only this fixed message is kept.
            throw new Exception("对象中包含没有继承序列化的对象");
        }finally {
            try{
                baos.close();
                oos.close();
                bais.close();
                ois.close();
            }catch(Exception e){
            }
        }
    }
}
