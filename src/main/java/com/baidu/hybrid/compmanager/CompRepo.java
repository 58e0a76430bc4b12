/*
 * Reads, saves and removes components by ID in one store. Reads fail with CompConvertException and
 * saves with CompPersistenceException, while removals of one entry or of everything answer their
 * outcome as a boolean.
 */
package com.baidu.hybrid.compmanager;

import com.baidu.hybrid.compmanager.repository.CompConvertException;
import com.baidu.hybrid.compmanager.repository.CompPersistenceException;
import com.baidu.hybrid.compmanager.repository.Component;

import java.util.List;

/**
 * A store of components (local, preset, server or debug). The *Safe forms catch the store's
 * errors and answer null, an empty list or false instead.
 */
public interface CompRepo {

    Component getComp(String compID) throws CompConvertException;

    Component getCompSafe(String compID);

    List<Component> getAllComps() throws CompConvertException;

    List<Component> getAllCompsSafe();

    boolean removeAllComps();

    boolean removeComp(String compID);

    boolean saveComp(Component component) throws CompPersistenceException;

    boolean saveCompSafe(Component component);
}
