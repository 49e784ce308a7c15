package com.lorbevik.applock.Iterface;

/**
 * Sort key; lower comes first.
 */
public interface IOrder {
    Integer getOrder();
}
