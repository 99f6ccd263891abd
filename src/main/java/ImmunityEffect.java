final class ImmunityEffect extends ItemKind
{

    ImmunityEffect(Debug debug, int i, int j, ActionListener actionlistener)
    {
        // The super arguments are fixed; duration is set to 6 afterwards.
        super(-126, -2, actionlistener);
        duration = 6;
    }
}
