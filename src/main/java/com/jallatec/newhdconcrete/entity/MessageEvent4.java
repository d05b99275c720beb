package com.jallatec.newhdconcrete.entity;

import java.util.List;

/**
 * 报警页签的数量: entry i is the badge count of tab i.
 */
public class MessageEvent4 {
    private List<String> list;

    public MessageEvent4(List<String> list) {
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }
}
