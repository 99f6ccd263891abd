final class BleedEffect extends ItemKind
{

    BleedEffect(Debug debug, int i, int j, ActionListener actionlistener)
    {
        // The super arguments are fixed; duration is set to 1 afterwards.
        super(-1750, -2, actionlistener);
        duration = 1;
    }
}
