package sunrise.wangpos;

/**
 * Told once a SIM card has been found and registered, so it can be read or written.
 */
public interface IRegisterICCardLister {

    void ready();
}
