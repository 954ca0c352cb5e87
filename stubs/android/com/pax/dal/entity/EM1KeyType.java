// Stand-in for the PAX NeptuneLite Mifare key types (com.pax.dal.entity), which can't be had.
package com.pax.dal.entity;

public enum EM1KeyType {
    TYPE_A
}
