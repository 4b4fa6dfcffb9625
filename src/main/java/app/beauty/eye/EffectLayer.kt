package app.beauty.eye

/**
 * Marker type with no members; SaturationMaskFilter implements it.
 */
interface EffectLayer
