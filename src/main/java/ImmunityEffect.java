/**
 * Passes -126, -2 and the listener to ItemKind; duration is 6.
 */
final class ImmunityEffect extends ItemKind
{

    ImmunityEffect(Debug debug, int i, int j, ActionListener listener)
    {
        super(-126, -2, listener);
        duration = 6;
    }
}
