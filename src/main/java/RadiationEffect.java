/**
 * Passes -1205, -2 and the listener to ItemKind; duration is 4.
 */
final class RadiationEffect extends ItemKind
{

    RadiationEffect(Debug debug, int i, int j, ActionListener listener)
    {
        super(-1205, -2, listener);
        duration = 4;
    }
}
