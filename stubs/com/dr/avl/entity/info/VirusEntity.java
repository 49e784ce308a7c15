package com.dr.avl.entity.info;

/**
 * Stand-in for the outside antivirus SDK (com.dr.avl): the security levels of a scan, from the
 * best to the worst.
 */
public class VirusEntity {
    public enum SecurityLevel {
        SAFETY, OPTIMIZABLE, RISK, DANGER
    }
}
