package veltarex.sollania.BabyEvent;

/**
 * Contains some supplemental data associated with a BabyEvent. Exact signification depends on the eventType it is associated with.
 */

public enum BabyEventExtra {

    None,

    LeftBreast,
    RightBreast,
    BothBreasts,
    Mat,
    For;
}
