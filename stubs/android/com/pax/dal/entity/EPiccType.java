// Stand-in for the PAX NeptuneLite contactless reader types (com.pax.dal.entity), which can't be had.
package com.pax.dal.entity;

public enum EPiccType {
    INTERNAL
}
