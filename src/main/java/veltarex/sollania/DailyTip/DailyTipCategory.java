package veltarex.sollania.DailyTip;

public enum DailyTipCategory {
    SLEEP, HYGIENE, BREASTFEEDING, LIFESTYLE, PARENTING, DIAPERS, HEALTH;
}
