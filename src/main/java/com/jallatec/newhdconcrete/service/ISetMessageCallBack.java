/*
 * Single callback that receives an account string to set a topic.
 */
package com.jallatec.newhdconcrete.service;

public interface ISetMessageCallBack {
    void setTopic(String account);
}
