package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Finishing floor", priority = 10000, blocking = true)
public class FinishingFloorTask extends ChambersTask
{

	@Inject
	protected FinishingFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	private RoomLayout currentRoom;

	private static int[] ints;
	private static String[] strings;

	// Base64-decodes the input, then XORs it with the repeating key
	private static String xorDecode(String str,String k)
	{
		String arg0=str;
		String arg1=k;
		str=new String(Base64.getDecoder().decode(arg0.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
		StringBuilder ret=new StringBuilder();
		char[]key=arg1.toCharArray();
		int ki=ints[1];
		for(char c:str.toCharArray())
		{
			c^=key[ki%key.length];
			ret.append(c);
			ki++;
			if(-" ".length()!=-" ".length())
			{
				return null;
			}
		}
		String result=String.valueOf(ret);
		return result;
	}
	static
	{
		initInts();
		initStrings();
	}

	private static boolean isGreater(int arg0,int arg1)
	{
		int a=arg0;
		int b=arg1;
		boolean result=a>b;
		return result;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	private static boolean isNonNull(Object object)
	{
		return object!=null;
	}

	@Override
	public boolean isReady()
	{
		if(isZero(RaidProgress.hasRaidStarted()?ints[0]:ints[1]))
		{
			return ints[1]!=0;
		}
		currentRoom=plugin.getCurrentRoom();
		int i;
		if(isSameRef(currentRoom.template,ChamberRoom.END))
		{
			i=ints[0];
			if("".length()<0)
			{
				return ((0x13 ^ 0x33 ^ (0x69 ^ 0x14)) & (0x27 ^ 0xD2 ^ (0x40 ^ 0xFA) ^ -" ".length()) & 1)!=0;
			}
		}
		else
		{
			i=ints[1];
		}
		return(i&1)!=0;
	}

	private static String desDecrypt(String arg0,String arg1)
	{
		String data=arg0;
		String key=arg1;
		try
		{
			SecretKeySpec hashedKey=new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
						.digest(key.getBytes(StandardCharsets.UTF_8)),ints[9]),"DES");
			Cipher cipher=Cipher.getInstance("DES");
			cipher.init(ints[3],hashedKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
		}catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isSameRef(Object arg0,Object arg1)
	{
		Object a=arg0;
		Object b=arg1;
		return a==b;
	}

	@Override
	public boolean performTask()
	{
		TileObject prep=TileObjects.getNearest(t->
		{
			if(isNonZero(t.getName().contains(strings[ints[8]])?ints[0]:ints[1]))
			{
				String[]args=new String[ints[0]];
				args[ints[1]]=strings[ints[9]];
				if(isNonZero(t.hasAction(args)?ints[0]:ints[1]))
				{
					if(isNonZero(this.currentRoom.containsLocatable(t)?ints[0]:ints[1]))
					{
						int i=ints[0];
						if("   ".length()<0)
						{
							return ((0xB0 ^ 0xB0 ^ (0x61 ^ 0x11)) & (0xBB ^ 0xB5 ^ (0xE1 ^ 0xB4) ^ -" ".length()) & 1)!=0;
						}
						return(i&1)!=0;
					}
				}
			}
			int i=ints[1];
			return(i&1)!=0;
		});
		if(isNonNull(prep)&&isNonZero(Reachable.isInteractable(prep)?ints[0]:ints[1]))
		{
			if(isNonZero(interactWithNearest()?ints[0]:ints[1]))
			{
				return ints[0]!=0;
			}
			if(isZero(Movement.shouldWalk()?ints[0]:ints[1]))
			{
				return ints[0]!=0;
			}
			prep.interact(strings[ints[1]]);
			return ints[0]!=0;
		}
		TileObject s=TileObjects.getNearest(t->
		{
			if(isNonZero(t.getName().equals(strings[ints[6]])?ints[0]:ints[1]))
			{
				String[]args=new String[ints[0]];
				args[ints[1]]=strings[ints[7]];
				if(isNonZero(t.hasAction(args)?ints[0]:ints[1]))
				{
					if(isNonZero(this.currentRoom.containsLocatable(t)?ints[0]:ints[1]))
					{
						int i=ints[0];
						if("   ".length()<0)
						{
							return ((0x9D ^ 0x79 ^ (0xB3 ^ 0x84)) & (0x25 ^ 0x1F ^ (0x38 ^ 0x9) ^ -" ".length()) & 1)!=0;
						}
						return(i&1)!=0;
					}
				}
			}
			int i=ints[1];
			return(i&1)!=0;
		});
		if(isNull(s))
		{
			return ints[1]!=0;
		}
		s.interact(strings[ints[0]]);
		return ints[0]!=0;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		return null;
	}

	private static boolean isZero(int arg0)
	{
		int a=arg0;
		boolean result=a==0;
		return result;
	}

	private static void initInts()
	{
		ints=new int[11];
		ints[0]= " ".length();
		ints[1]=0;
		ints[2]=60;
		ints[3]="  ".length();
		ints[4]="   ".length();
		ints[5]=4;
		ints[6]=5;
		ints[7]=6;
		ints[8]=7;
		ints[9]=8;
		ints[10]=9;
	}

	private static boolean isNonZero(int arg0)
	{
		int a=arg0;
		boolean result=a!=0;
		return result;
	}

	protected boolean interactWithNearest()
	{
		TileObject nearest=TileObjects.getNearest(t->
		{
			if(isNonZero(t.getName().equals(strings[ints[4]])?ints[0]:ints[1]))
			{
				String[]args=new String[ints[0]];
				args[ints[1]]=strings[ints[5]];
				if(isNonZero(t.hasAction(args)?ints[0]:ints[1]))
				{
					if(isNonZero(this.currentRoom.containsLocatable(t)?ints[0]:ints[1]))
					{
						int i=ints[0];
						if("  ".length()==0)
						{
							return ((0xF8 ^ 0x77 ^ (0xD2 ^ 0x88)) & ~(0x5E ^ 0xE ^ (0x76 ^ 0x8)) & 1)!=0;
						}
						return(i&1)!=0;
					}
				}
			}
			int i=ints[1];
			return(i&1)!=0;
		});
		if(isNull(nearest))
		{
			return ints[1]!=0;
		}
		if(isGreater(Movement.getRunEnergy(),ints[2]))
		{
			return ints[1]!=0;
		}
		nearest.interact(strings[ints[3]]);
		return ints[0]!=0;
	}

	private static void initStrings()
	{
		strings=new String[ints[10]];
		strings[ints[1]]=desDecrypt("","");
		strings[ints[0]]=desDecryptFallback("","");
		strings[ints[3]]=xorDecode("","");
		strings[ints[4]]=xorDecode("","");
		strings[ints[5]]=desDecryptFallback("","");
		strings[ints[6]]=desDecrypt("","");
		strings[ints[7]]=desDecrypt("","");
		strings[ints[8]]=desDecryptFallback("","");
		strings[ints[9]]=xorDecode("","");
	}

	private static boolean isNull(Object object)
	{
		return object==null;
	}

	private static String desDecryptFallback(String arg0,String arg1)
	{
		String data=arg0;
		String key=arg1;
		try
		{
			SecretKeySpec hashedKey=new SecretKeySpec(MessageDigest.getInstance("")
						.digest(key.getBytes(StandardCharsets.UTF_8)),"");
			Cipher cipher=Cipher.getInstance("");
			cipher.init(ints[3],hashedKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
		}catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
