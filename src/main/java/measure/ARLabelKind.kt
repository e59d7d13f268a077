package measure

/** What a label card's delete button removes. */
enum class ARLabelKind { Point }
