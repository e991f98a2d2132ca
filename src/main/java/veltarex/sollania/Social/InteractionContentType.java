/*
 * Kinds of content a SocialInteraction row can refer to.
 */
package veltarex.sollania.Social;

public enum InteractionContentType {
    NEWS, PARTNER_ARTICLE
}
